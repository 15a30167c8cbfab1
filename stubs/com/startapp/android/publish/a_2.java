/*
 * Stand-in for the StartApp SDK's ad (the code's name a_2), the one a load listener is told of.
 */
package com.startapp.android.publish;

public class a_2 {
}
