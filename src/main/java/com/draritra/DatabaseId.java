package com.draritra;

import com.proguard.DoNotObfuscate;

import java.io.Serializable;

public class DatabaseId implements Serializable, DoNotObfuscate {
	// ~ Static fields/initializers ---------------------------------------------

	/**
	 * Serializable.
	 */
	private static final long serialVersionUID = 3346918157334126925L;

	/**
	 * The numeric id, -1 if undefined.
	 */
	private final int id;

	// ~ Static methods ---------------------------------------------------------

	public static long asLong(DatabaseId id) {
		// A null id yields -1.
		return DatabaseId.undefinedIfNull(id).GetId();
	}

	public static String asString(DatabaseId id) {
		return Integer.toString(DatabaseId.undefinedIfNull(id).GetId());
	}

	public static boolean isDefined(int id) {
		// Stricter than the instance method: every negative counts as undefined here, while
		// isDefined() rejects only -1.
		return id >= 0 && id != -1;
	}

	/**
	 * Factory method.
	 * 
	 * @param id
	 *            The id as number.
	 * 
	 * @return The DatabaseId as object.
	 */
	public static DatabaseId of(int id) {
		return new DatabaseId(id);
	}

	/**
	 * Factory method.
	 * 
	 * @param id
	 *            The id as number.
	 * 
	 * @return The DatabaseId as object.
	 */
	public static DatabaseId of(long id) {
		return new DatabaseId(id);
	}

	/**
	 * Returns a reference to the undefined state of a DatabaseId.
	 * 
	 * @return The corresponding reference.
	 */
	public static DatabaseId undefined() {
		// Each call makes a new instance; equals compares by id, so all undefined ids are equal.
		return new DatabaseId();
	}

	/**
	 * Returns undefined state of a DatabaseId if the passed id is null.
	 * 
	 * @param id
	 *            The id to check.
	 * 
	 * @return Undefined state if passed id is null.
	 */
	public static DatabaseId undefinedIfNull(DatabaseId id) {
		return id == null ? DatabaseId.undefined() : id;
	}

	/**
	 * Constructor.
	 * 
	 * @param id
	 *            The id.
	 */
	public DatabaseId(int id) {
		super();
		this.id = id;
	}

	/**
	 * Constructor.
	 */
	public DatabaseId() {
		super();
		this.id = -1;
	}

	/**
	 * Constructor.
	 * 
	 * @param id
	 *            The id.
	 */
	public DatabaseId(long id) {
		super();
		// Keeps only the low 32 bits: 4294967297L becomes 1 and 4294967295L becomes -1, which
		// reads as undefined.
		this.id = (int) id;
	}

	// ~ Methods ----------------------------------------------------------------

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		// Exact class match, so a subclass instance never equals a DatabaseId.
		if (this.getClass() != obj.getClass()) {
			return false;
		}

		final DatabaseId other = (DatabaseId) obj;
		if (this.id != other.id) {
			return false;
		}
		return true;
	}

	public int GetId() {
		return this.id;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Consistent with equals since both depend only on id; id 5 hashes to 36.
		result = prime * result + this.id;
		return result;
	}

	/**
	 * Checks if the id is defined, i.e. not equivalent to "undefined".
	 * 
	 * @return {@code true} if defined, otherwise {@code false}.
	 */
	public boolean isDefined() {
		return this.id != -1;
	}

	@Override
	public String toString() {
		return Integer.toString(this.id);
	}
}
