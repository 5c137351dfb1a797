/*
 * Checks that DatabaseId.asLong maps null to -1, that undefined() is not defined, and that an id
 * written and read back through Java serialization equals the original.
 */
package com.draritra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DatabaseIdTest {

	@Test
	public void nullIsUndefinedAndAnIdSurvivesSerialization() throws Exception {
		assertEquals(-1L, DatabaseId.asLong(null));
		assertFalse(DatabaseId.undefined().isDefined());

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(DatabaseId.of(42));
		out.close();
		Object read = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		// Deserialization creates a new object, so this only passes when DatabaseId.equals
		// compares the held value.
		assertEquals(DatabaseId.of(42), read);
	}
}
