package com.zenrolor.ieulite;

/**
 * Receives the result of a PJC command. IEU_PJCResult calls it on the SDK handler, once per
 * command sent with this delegate, in the order the commands were sent.
 */
public interface IEU_PJCDelegate {
	boolean didReceivePjcResult(IEU_PJCResult result);
}
