package com.zenrolor.wiuandroid;

public final class R {}
