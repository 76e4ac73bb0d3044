/*
 * Serializable record of one app's type, title, package, class and action; the fixed
 * serialVersionUID keeps streams readable across compatible field changes.
 */
package com.garveren.model;

import java.io.Serializable;

public class LiveZoneAppInfo implements Serializable {
    private static final long serialVersionUID = -7060210544600464481L;

    public String _type = null;
    public String _title = null;
    public String _packageName = null;
    public String _className =null;
    public String _action =null;
}
