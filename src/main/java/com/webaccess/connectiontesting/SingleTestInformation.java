package com.webaccess.connectiontesting;

/**
 * The outcome of one step of a connection test.
 */
public class SingleTestInformation {
	private final TestStep _step;
	private final boolean _sucessfull;
	private final String _errorTextFromSystem;

	/**
	 * @param step       the step
	 * @param sucessfull whether it succeeded
	 */
	public SingleTestInformation(TestStep step, boolean sucessfull) {
		this(step, sucessfull, null);
	}

	/**
	 * @param step       the step
	 * @param sucessfull whether it succeeded
	 * @param exception  the error that made it fail, may be null
	 */
	public SingleTestInformation(TestStep step, boolean sucessfull, Exception exception) {
		this._step = step;
		this._sucessfull = sucessfull;
		this._errorTextFromSystem = exception == null ? null : exception.toString();
	}

	/**
	 * @return the step
	 */
	public TestStep getStep() {
		return _step;
	}

	/**
	 * @return whether the step succeeded
	 */
	public boolean isSucessfull() {
		return _sucessfull;
	}

	/**
	 * @return the error that made the step fail, null when none
	 */
	public String getErrorTextFromSystem() {
		return _errorTextFromSystem;
	}
}
