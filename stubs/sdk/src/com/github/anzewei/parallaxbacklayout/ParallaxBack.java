/*
 * Stand-in for ParallaxBackLayout (com.github.anzewei.parallaxbacklayout, not served by any
 * registry): marks an Activity class (and, being @Inherited, its subclasses) whose window gets a
 * swipe-back layout from ParallaxHelper.
 */
package com.github.anzewei.parallaxbacklayout;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ParallaxBack {
}
