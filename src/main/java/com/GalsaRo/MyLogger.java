package com.GalsaRo;

import com.confidental.MessageLog.ConfidentalLog;
import com.confidental.MessageLog.ConfidentalLogSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide in-memory log. All state is static, so every caller shares one message list and one
 * listener.
 */
public class MyLogger {
	
	/**
	 * ClearMessages swaps in a new list, so a reference to this field taken earlier keeps pointing
	 * at the old, emptied list.
	 */
	public static ArrayList<LogMessage> _messageLogs = new ArrayList<LogMessage>();
	
	private static IPermanentLogStream permanentLogStreamListener = null;
	
	/**
	 * Only one listener is kept. A new registration replaces the previous one, and null stops
	 * forwarding.
	 */
	public static void RegisterPermanentLogStreamListener(IPermanentLogStream listener){
		permanentLogStreamListener = listener;
	} 
	
	private static void ReportLogMessageToListener(LogMessage message){
		if(permanentLogStreamListener != null){
			permanentLogStreamListener.newLogEntryArrived(message);
		}
	}

	/**
	 * Chosen for Throwables that are not Exceptions, since Exception arguments bind to the more
	 * specific overload. The exception must not be null. Only the first cause's frames are added,
	 * not its message or deeper causes.
	 */
	public static void Log(Throwable exception, String message) {
		StringBuilder logmessage = new StringBuilder();
		logmessage.append(message);
		logmessage.append(" Error:");
		logmessage.append(exception.getMessage());
		logmessage.append(" Stacktrace:");
		StackTraceElement[] stacktrace = exception.getStackTrace();
		for (int s = 0;	s < stacktrace.length; s++) {
			logmessage.append("File:" + stacktrace[s].getFileName()
					+ " Line:" + stacktrace[s].getLineNumber()
					+ " Class:" + stacktrace[s].getClassName()
					+ " Method:" + stacktrace[s].getMethodName()
					+ System.getProperty("line.separator"));
		}
		
		// The label is written even when there is no cause, leaving it empty.
		logmessage.append(" Cause:");
		Throwable cause = exception.getCause();
		if(cause != null) {
			stacktrace = cause.getStackTrace();
			for (int s = 0;	s < stacktrace.length; s++) {
				logmessage.append("File:" + stacktrace[s].getFileName()
						+ " Line:" + stacktrace[s].getLineNumber()
						+ " Class:" + stacktrace[s].getClassName()
						+ " Method:" + stacktrace[s].getMethodName()
						+ System.getProperty("line.separator"));
			}
		}
		
		Log(MessageType.Error, logmessage.toString());
	}
	/**
	 * Handles a null exception by writing a placeholder into each part instead of throwing.
	 */
	public static void Log(Exception exception, String message) {
		StringBuilder logmessage = new StringBuilder();
		logmessage.append(message);
		logmessage.append(" Exception to String:");
		logmessage.append(exception != null ? exception.toString() : "Exception has been null!");
		logmessage.append(" Cause:");
		logmessage.append(exception != null ? exception.getCause() : "Exception has been null!");
		logmessage.append(" Error:");
		logmessage.append(exception != null ? exception.getMessage() : "Exception has been null!");
		logmessage.append(" Stacktrace:");
		
		if(exception != null){
			StackTraceElement[] stacktrace = exception.getStackTrace();
			for (int s = 0;	s < stacktrace.length; s++) {
				logmessage.append("File:" + stacktrace[s].getFileName()
						+ " Line:" + stacktrace[s].getLineNumber()
						+ " Class:" + stacktrace[s].getClassName()
						+ " Method:" + stacktrace[s].getMethodName()
						+ System.getProperty("line.separator"));
			}
		}
		
		Log(MessageType.Error, logmessage.toString());
	}
	
	/**
	 * Each list entry is followed by a line separator. A null list logs just the message and the
	 * caller name.
	 */
	public static void Log(MessageType messageType, String message, List<String> messages) {
		StringBuilder line = new StringBuilder();
		String lineSeparator = System.getProperty("line.separator");

		if (messages != null) {
			for (int m = 0;m < messages.size(); m++) {
				line.append(messages.get(m) + lineSeparator);
			}
		}
		AddLogmessage(new LogMessage(messageType,message + getCurrentMethodNameFromThread(2) + " " + line.toString()));
	}
	

	
	public static void Log(MessageType messageType, String message){
		AddLogmessage(new LogMessage(messageType,"Calling Method: " + getCurrentMethodNameFromThread(2) + " " + message));
	}
	
	/**
	 * Shortcut for a message of type Info
	 * @param message The message to log.
	 */
	public static void Info(String message){
		Log(MessageType.Info, message);
	}
	/**
	 * Shortcut for a message of type Debug
	 * @param message The message to log.
	 */
	public static void Debug(String message){
		Log(MessageType.Debug, message);
	}
	/**
	 * Shortcut for a message of type Warn
	 * @param message The message to log
	 */
	public static void Warn(String message){
		Log(MessageType.Warn, message);
	}
	/**
	 * Shortcut for a message of type Error
	 * @param message The message to log
	 */
	public static void Error(String message){
		Log(MessageType.Error, message);
	}
	
	/**
	 * Returns class and method name of a method on the current thread's stack.
	 * @param stackLevel How many calls above this method: 2 is the caller of the method that calls this one.
	 * @return The class and method name, separated by a dot.
	 */
	private static String getCurrentMethodNameFromThread(int stackLevel){
		StackTraceElement ste = new Throwable().getStackTrace()[stackLevel];
		String className = ste.getClassName();
        String methodName = ste.getMethodName();
        return className + "." + methodName;
	}
	
	
	/**
	 * 
	 * @param messageTypeFilter The message type from which messages we include in the result.
	 * @return The log messages of the filtered types, one per line.
	 */
	public static String GetFinalLogText(MessageType messageTypeFilter){
		// Severity follows enum declaration order: a type is included when its ordinal is at or
		// above the filter's. Any exception, such as a null filter with a non-empty log, ends the
		// text with a hint after the lines already built.
		StringBuilder line = new StringBuilder();
		
		try{
			for (int m = 0; m < _messageLogs.size(); m++) {
				if( _messageLogs.get(m) != null){
					LogMessage message = _messageLogs.get(m);
					if(message != null && 
							message.get_messageType().ordinal() >= messageTypeFilter.ordinal()){
						line.append(message.toString() + System.getProperty("line.separator"));
					}
				}
			}
		}catch(Exception ex){
			//In case we have an unexpected error we return an hint:
			line.append("Error during final log text creation!" + ex.toString());
		}
		
		return line.toString();
	}
	
	/**
	 * Returns a new list, so adding or removing items does not touch the log. The entries
	 * themselves are shared.
	 */
	public static ArrayList<LogMessage> GetRawMessages(){
		ArrayList<LogMessage> messages = new ArrayList<LogMessage>();
		for (int m = 0; m < _messageLogs.size(); m++) {
			if( _messageLogs.get(m) != null){
				LogMessage message = _messageLogs.get(m);
				if(message != null){
					messages.add(message);
				}
			}
		}
		
		return messages;
	}

	public static void AddLogmessage(LogMessage message) {
		if(message != null){
			// The listener also receives only the encrypted Debug entry. If encryption fails, the
			// entry is dropped entirely.
			if(message.get_messageType() == MessageType.Confidential){
				try{
					//Confidential entries are stored encrypted as debug messages:
					ConfidentalLog loggerHelper = new ConfidentalLog();
					String messageText = loggerHelper.EncryptLogmessage(message.get_message(),ConfidentalLogSettings.publicModulo, ConfidentalLogSettings.publicExponent);
					LogMessage confMessage = new LogMessage(MessageType.Debug, messageText);
					

					_messageLogs.add(confMessage);
					ReportLogMessageToListener(confMessage);
				}catch(Exception ex){
					//We intentionally ignore the exception!
				}
			}else{
				_messageLogs.add(message);
				ReportLogMessageToListener(message);
			}
		}
	}
	
	/**
	 * Deletes all saved log messages.
	 */
	public static void ClearMessages(){
		_messageLogs.clear();
		_messageLogs = new ArrayList<LogMessage>();
		// The log therefore never stays empty after clearing. It always holds this one entry.
		Log(MessageType.Debug,"Cleared log messages.");
	}
}
