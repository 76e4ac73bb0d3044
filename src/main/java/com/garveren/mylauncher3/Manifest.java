/*
 * Holds the platform permission name for changing a component's enabled state as a constant.
 */
package com.garveren.mylauncher3;

public final class Manifest {
	    public static final class permission {
	        public static final String CHANGE_COMPONENT_ENABLED_STATE = "android.permission.CHANGE_COMPONENT_ENABLED_STATE";
	    }
}
