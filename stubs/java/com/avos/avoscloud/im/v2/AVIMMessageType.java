// Stand-in for LeanCloud IM's @AVIMMessageType (avoscloud-sdk, not served): the type number a typed
// message class carries; AVIMMessageManager.registerAVIMMessageType maps the number to the class.
package com.avos.avoscloud.im.v2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.annotation.ElementType;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AVIMMessageType {
    int type();
}
