/*
 * Empty marker type with no fields or methods, so only its class carries meaning.
 */
package com.lanmerio.veltezo.event;

public class AppDestroyEvent {
}
