package com.GalsaRo;

import java.util.Date;

/**
 * One entry of the app's log: its type, its text and the time it was made.
 */
public class LogMessage {

	private final MessageType _messageType;
	private final String _message;
	private final Date _messageTime;

	/**
	 * Creates a log entry stamped with the current time.
	 * @param messageType The kind of the message.
	 * @param message The text of the message.
	 */
	public LogMessage(MessageType messageType, String message) {
		this._messageType = messageType;
		this._message = message;
		this._messageTime = new Date();
	}

	/**
	 * @return The kind of the message.
	 */
	public MessageType get_messageType() {
		return _messageType;
	}

	/**
	 * @return The text of the message.
	 */
	public String get_message() {
		return _message;
	}

	/**
	 * @return When the message was made.
	 */
	public Date get_messageTime() {
		return _messageTime;
	}

	/**
	 * @return One line for the final log text: time, type and text.
	 */
	@Override
	public String toString() {
		return _messageTime.toString() + " " + _messageType.name() + ": " + _message;
	}
}
