/*
 * Empty Serializable base class whose serialization id is fixed rather than computed.
 */
package com.lanmerio.veltezo.model.params;

import java.io.Serializable;

public class BaseParamsMode implements Serializable {
    private static final long serialVersionUID = 4309282070069474840L;

}
