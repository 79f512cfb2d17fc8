package com.privenex.chart.format;

/**
 * Group of APIs to set shape styles.
*/
public abstract class ShapeFormatManager extends EffectConstants {

    private static ShapeFormatManager instance;

    ShapeFormatManager() {
    }

    /**
     * @return instance of ShapeFormatManager
     */
    public static ShapeFormatManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ShapeFormatManager.class) {
            if (instance == null) {
                instance = new ShapeFormatSelector();
            }
            return instance;
        }
    }

    /**
     * Sets the brightness of the selected Picture shape
     * @param nNewValue brightness value of picture shape-object
     */
    public abstract void setBrightness(int nNewValue);

    /**
     * Sets the cropping mode
     * @param nCropType crop type
     * @param nValue    crop value
     */
    public abstract void setCropping(int nCropType, int nValue);

    /**
     * Sets the contrast of the selected Picture shape
     * @param nNewValue contrast value of picture shape-object
     */
    public abstract void setContrast(int nNewValue);

    /**
     * Sets picture to designated style
     * @param nStyle image style preset
     */
    public abstract void setImageStyle(int nStyle);

    /**
     * Resets the values of picture brightness and contrast
     */
    public abstract void resetPicture();

    /**
     * @return shape image preset
     */
    public abstract int getImageStylePreset();

}
