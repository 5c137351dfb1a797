package com.draritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DatabaseIdTest {

	@Test
	public void nullAndUndefinedIdsReadAsMinusOne() {
		assertEquals(-1L, DatabaseId.asLong(null));
		assertEquals("-1", DatabaseId.asString(null));
		assertEquals(DatabaseId.undefined(), DatabaseId.of(-1));
		assertFalse(DatabaseId.undefined().isDefined());
	}

	@Test
	public void longIdsKeepOnlyTheirLow32Bits() {
		assertEquals(1, DatabaseId.of(4294967297L).GetId());
		assertFalse(DatabaseId.of(4294967295L).isDefined());
	}

	@Test
	public void staticCheckRejectsEveryNegativeIdTheInstanceCheckOnlyMinusOne() {
		assertFalse(DatabaseId.isDefined(-5));
		assertTrue(DatabaseId.of(-5).isDefined());
	}

	@Test
	public void survivesSerialization() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(DatabaseId.of(42));
		out.close();
		Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(DatabaseId.of(42), read);
		assertEquals(DatabaseId.of(42).hashCode(), read.hashCode());
	}
}
