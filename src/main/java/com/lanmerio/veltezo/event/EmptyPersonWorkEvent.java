package com.lanmerio.veltezo.event;

/**
 * Posted by the video detail pager when the person center's video list it shows has become empty.
 */
public class EmptyPersonWorkEvent {
}
