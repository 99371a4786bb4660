/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.lanmerio.ypcommondefinemodule.model;

public class EmptyModel {
}
