package com.webaccess.connectiontesting;

import java.util.ArrayList;

/**
 * The steps of one connection test, in the order they ran.
 */
public class GeneralTestResult {
	private final ArrayList<SingleTestInformation> _steps = new ArrayList<SingleTestInformation>();

	/**
	 * @param step the outcome of a step that ran
	 */
	public void addNewTestStep(SingleTestInformation step) {
		_steps.add(step);
	}

	/**
	 * Forgets the steps of an earlier test.
	 */
	public void ClearOldSteps() {
		_steps.clear();
	}

	/**
	 * @return the steps in the order they ran
	 */
	public SingleTestInformation[] getTestStepResult() {
		return _steps.toArray(new SingleTestInformation[0]);
	}

	/**
	 * @return true when a step failed
	 */
	public boolean hasAnyTestStepFailed() {
		for (SingleTestInformation step : _steps) {
			if (!step.isSucessfull()) {
				return true;
			}
		}
		return false;
	}
}
