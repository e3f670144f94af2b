/*
 * Loads the native gpuimage-library when the class first loads, and declares one native method
 * that fills an int array from YUV bytes.
 */
package com.sydetor.treeframecollage.base.filter.gpu;

public class GPUImageNativeLibrary {

   static {
       System.loadLibrary("gpuimage-library");
   }

   public static native void YUVtoRBGA(byte[] yuv, int width, int height, int[] out);
}
