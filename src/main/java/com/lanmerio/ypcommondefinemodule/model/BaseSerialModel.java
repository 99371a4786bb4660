package com.lanmerio.ypcommondefinemodule.model;

import java.io.Serializable;

/**
 * Base of the models handed between screens in intents and bundles.
 */
public class BaseSerialModel implements Serializable {
}
