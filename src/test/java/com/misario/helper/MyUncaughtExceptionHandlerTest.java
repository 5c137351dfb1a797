package com.misario.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.GalsaRo.MyLogger;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class MyUncaughtExceptionHandlerTest {

	@Test
	public void logsTheExceptionAndHandsItOnOnceEvenWhenAttachedTwice() {
		Thread.UncaughtExceptionHandler saved = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> handedOn = new ArrayList<Throwable>();
		try{
			Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
				@Override
				public void uncaughtException(Thread t, Throwable e) {
					handedOn.add(e);
				}
			});
			MyUncaughtExceptionHandler.attach();
			MyUncaughtExceptionHandler.attach();

			RuntimeException crash = new IllegalStateException("boom");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

			assertEquals(1, handedOn.size());
			assertSame(crash, handedOn.get(0));
			String log = MyLogger.GetRawMessages().get(MyLogger.GetRawMessages().size() - 1).get_message();
			assertTrue(log, log.contains("Uncaught exception") && log.contains("boom"));
		}finally{
			Thread.setDefaultUncaughtExceptionHandler(saved);
		}
	}
}
