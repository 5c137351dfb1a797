package com.misario.appdatabase.webical;

/**
 * WebDAV server flavour of an Http source, in the order of R.array.webdavProvider.
 */
public enum WebdavProvider {
	Generic,
	Kronolith
}
