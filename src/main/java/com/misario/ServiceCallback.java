package com.misario;

/**
 * Registered with AppState's callbacks by ServiceAutoSync: when the sync reports that it has finished, the
 * service is shut down (next alarm, wake lock released, service stopped).
 */
public class ServiceCallback implements Runnable
{
	private final ServiceAutoSync _service;

	/**
	 * @param service the service to shut down when the sync has finished
	 */
	public ServiceCallback(ServiceAutoSync service)
	{
		_service = service;
	}

	/**
	 * Shuts the service down.
	 */
	@Override
	public void run()
	{
		_service.shutdown();
	}
}
