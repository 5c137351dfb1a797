package com.GalsaRo;

/**
 * Kind of a log message. The declaration order is the severity: MyLogger.GetFinalLogText keeps
 * every message whose type is declared at or after the filter's.
 */
public enum MessageType {
	/** Details for developers. */
	Debug,
	/** Normal course of the app. */
	Info,
	/** Something unexpected the app could handle. */
	Warn,
	/** A failure. */
	Error,
	/** Private content; MyLogger stores it only encrypted, as a Debug message. */
	Confidential
}
