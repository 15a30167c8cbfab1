/*
 * Stand-in for the StartApp SDK's load listener (the code's name c_2).
 */
package com.startapp.android.publish;

public interface c_2 {
	/** The ad has loaded. */
	void a(a_2 ad);

	/** The ad failed to load. */
	void b(a_2 ad);
}
