/*
 * Single-method callback interface that receives an integer level value through onLevel.
 */
package com.obbelix.live;

public abstract interface LevelCallback
{
  public abstract void onLevel(int level);
}
