package com.lanmerio.ypcommondefinemodule.event;

public class AppEnterBackgroundEvent {
}
