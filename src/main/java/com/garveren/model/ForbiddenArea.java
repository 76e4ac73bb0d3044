/*
 * Holds two public string fields, launcher and ubmarket, with no behavior.
 */
package com.garveren.model;

public class ForbiddenArea {
    public String launcher;
    public String ubmarket;
}
