/*
 * Stand-in for a Google Play services type named in the signatures of p; nothing calls its members.
 */
package com.google.android.gms.common.api;

public class i {
}
