/*
 * Tests the static in-memory log of MyLogger under Robolectric: which entries GetFinalLogText
 * keeps for a given filter level, the caller prefix that Log adds, what ClearMessages removes, and
 * how a Confidential entry is stored and handed to a registered permanent log stream listener. The
 * logger's listener and message list are static and outlive each test instance, so tearDown resets
 * both after every test.
 */
package com.GalsaRo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyLoggerTest {

	@After
	public void tearDown() {
		MyLogger.RegisterPermanentLogStreamListener(null);
		MyLogger.ClearMessages();
	}

	@Test
	public void finalLogTextKeepsTheFilterLevelAndAboveAndClearEmptiesIt() {
		MyLogger.ClearMessages();
		MyLogger.Debug("debug-line");
		MyLogger.Info("info-line");
		MyLogger.Warn("warn-line");
		MyLogger.Error("error-line");

		// With Warn as the filter, the Warn and Error lines stay and the Debug and Info lines are
		// dropped, as the four asserts below check; Debug as the filter keeps the debug line too.
		String text = MyLogger.GetFinalLogText(MessageType.Warn);
		assertFalse(text.contains("debug-line"));
		assertFalse(text.contains("info-line"));
		assertTrue(text.contains("warn-line"));
		assertTrue(text.contains("error-line"));
		assertTrue(MyLogger.GetFinalLogText(MessageType.Debug).contains("debug-line"));
		MyLogger.Log(MessageType.Error, "direct-line");
		// The expected text shows Log putting "Calling Method:" and the fully qualified name of
		// the calling test method before the message.
		assertTrue(MyLogger.GetFinalLogText(MessageType.Error).contains("Calling Method: com.GalsaRo.MyLoggerTest.finalLogTextKeepsTheFilterLevelAndAboveAndClearEmptiesIt direct-line"));

		MyLogger.ClearMessages();
		assertFalse(MyLogger.GetFinalLogText(MessageType.Debug).contains("error-line"));
	}

	@Test
	public void confidentialEntryIsStoredAndReportedOnlyRsaEncrypted() {
		final List<LogMessage> reported = new ArrayList<LogMessage>();
		MyLogger.RegisterPermanentLogStreamListener(new IPermanentLogStream() {
			@Override
			public void newLogEntryArrived(LogMessage message) {
				reported.add(message);
			}
		});
		StringBuilder secret = new StringBuilder();
		// The 16-character phrase is repeated 19 times to reach 304 characters, which is more than
		// one encryption block can take.
		while (secret.length() < 300)
			secret.append("password=geheim ");
		MyLogger.ClearMessages();
		int before = MyLogger.GetRawMessages().size();

		MyLogger.Log(MessageType.Confidential, secret.toString());

		List<LogMessage> stored = MyLogger.GetRawMessages();
		assertEquals(before + 1, stored.size());
		LogMessage entry = stored.get(stored.size() - 1);
		// assertSame checks that the listener got the very object that was stored, not a copy.
		assertSame(entry, reported.get(reported.size() - 1));
		// The entry is kept with the Debug type, not Confidential, and its text must not contain
		// the plain secret.
		assertEquals(MessageType.Debug, entry.get_messageType());
		assertFalse(entry.get_message().contains("geheim"));
		// more than one 2048 bit block: each is 256 bytes of RSA output
		String[] blocks = entry.get_message().split(";");
		// Two blocks separated by ';', each of which must decode from Base64 to 256 bytes.
		assertEquals(2, blocks.length);
		for (String eachBlock : blocks)
			assertEquals(256, Base64.decode(eachBlock, Base64.NO_WRAP).length);
	}
}
