#!/bin/bash
# Stand-in for the phone's Wi-Fi interface. The SDK searches only through an up interface named
# wlan0, which this machine lacks: this runs Maven inside a network namespace of its own that holds
# an up veth pair, wlan0 and its peer, and nothing else but loopback. No traffic leaves it.
# Needs root. Usage: bash stubs/wlan0-netns.sh <maven arguments>, e.g. test.
set -e
cd "$(dirname "$0")/.."
# The namespace reaches no registry: resolve and build first, running no test.
mvn -B -q test -Dtest=NONE -Dsurefire.failIfNoSpecifiedTests=false
exec unshare -n bash -c 'ip link set lo up &&
  ip link add wlan0 type veth peer name wlan0-peer &&
  ip link set wlan0 up && ip link set wlan0-peer up &&
  exec mvn -o -B "$@"' wlan0-netns "$@"
