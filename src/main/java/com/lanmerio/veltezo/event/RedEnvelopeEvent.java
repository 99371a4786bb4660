package com.lanmerio.veltezo.event;

public class RedEnvelopeEvent {

    /**
     * Carries no fields; receivers react to its type alone.
     */
    public RedEnvelopeEvent() {
    }
}
