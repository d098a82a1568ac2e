package com.zenrolor.ieulite;

/**
 * An IEU_PJCResult holds the result of a command sent to a projector.
 *
 */
public class IEU_PJCResult implements Runnable
{
	private IEU_PJCDelegate delegate = null;
	private byte[] byteHandle = null;
	private PjcFunction funcId;
	private int errorId = 0;
	private int result = 0;

	public IEU_PJCResult(IEU_PJCDelegate delegate, byte[] byteHandle, PjcFunction funcId, int errorId, int result)
	{
		this.delegate = delegate;
		this.byteHandle = byteHandle;
		this.funcId = funcId;
		this.errorId = errorId;
		this.result = result;
	}

	/**
	 * @return the device that the command was sent to
	 */
	public IEU_Device device()
	{
		// Handles are compared by their bytes. The result is null once that device has been
		// removed.
		int dSize = IEU_PJC.sharedPJC().devices().length;
		if (byteHandle != null) {
			for (int i = 0 ; i < dSize; i++) {
				IEU_Device device = IEU_PJC.sharedPJC().devices()[i];
				byte[] deviceHandle = IEU_PJC.sharedPJC().pjcHandle(device);
				if (java.util.Arrays.equals(byteHandle, deviceHandle)) {
					return device;
				}
			}
		}
		return null;
	}

	/**
	 * @return the error id that the command returned
	 */
	public int errorId()
	{
		return errorId;
	}
    
    protected void finalize()
    {
    	// When collected, the handle is passed to the native layer to free the result data.
    	IEU_PJC.sharedPJC().deleteResult(byteHandle);
    }

	/**
	 * @return the function id of the command
	 */
	public PjcFunction functionId()
	{
		return funcId;
	}

	/**
	 * @return the result that the command returned
	 */
	public int result()
	{
		return result;
	}

	public void run()
	{
		// Delegates come from the PJC queue, which never holds null, so results created by
		// notifyComplete always have a delegate.
		delegate.didReceivePjcResult(this);
	}
}
