/*
 * Contract for a routed scheme action that receives a content string and a report string.
 */
package com.lanmerio.veltezo.schemeservice;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IschemeService extends IProvider{
    void handle(String content, final String report);
}
