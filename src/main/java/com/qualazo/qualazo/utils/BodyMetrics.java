/*
 * Scales a raw force reading by the current owner's height, and then by the owner's weight, with
 * optional rounding.
 */
package com.qualazo.qualazo.utils;

import com.qualazo.qualazo.QualaZoApplication;

import java.math.BigDecimal;

public class BodyMetrics {
  public static float  calculateWeightValue(int forceValue, boolean scale) {
    // Uses the unrounded height value; for example, height 170, force 50000 and weight 60 give
    // 32.39, then 1.036 × 32.39 × 60 ≈ 2013.4, which rounds to 2013.
    float heightScaleValue = calculateHeightValue(forceValue, false);
    float weightValue = 1.036f*heightScaleValue* QualaZoApplication.currentOwner.getWeight();
    if(scale){
      BigDecimal bd = new BigDecimal(weightValue);
      bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
      return bd.intValue();
    }else{
      return weightValue;
    }

  }
  /**
   * 按用户身高换算：身高 × 70.5 / 185 × value / 100000
   */
  public static float calculateHeightValue(int forceValue, boolean scale) {
    float heightValue =
        (QualaZoApplication.currentOwner.getHeight() * 70.5f / 185f * forceValue / 100000);
    // HALF_UP to one decimal, so 32.39 becomes 32.4.
    if(scale){
      BigDecimal bd = new BigDecimal(heightValue);
      bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
      return bd.floatValue();

    }else{
      return heightValue;
    }


  }
}
