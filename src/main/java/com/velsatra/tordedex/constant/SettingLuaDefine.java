/*
 * Groups plain settings holders as nested static classes whose public fields are assigned
 * directly, with no behaviour beyond construction. Most fields start as null. A few carry fixed
 * defaults: a zeroed two-element camera centre, BottomAlign set to false, and the pulse, steering,
 * wheel-angle and wheel-cycle values in VehicleInfo.
 */
package com.velsatra.tordedex.constant;

public class SettingLuaDefine {
    public static class Camera {
        public static class Internal {
            /**
             * Holds exactly two entries, and the constructor sets both to zero, so a new Internal
             * never has a null or partly filled centre.
             */
            public Double[] DefaultCenter = new Double[2];

            public Internal() {
                DefaultCenter[0] = 0D;
                DefaultCenter[1] = 0D;
            }
        }

        /**
         * Left unassigned, so a new Camera has no Internal until one is set.
         */
        public Internal Internal;
    }

    public static class DefaultAnimate {
        public static class Content {
            public static class Model {
            }

            /**
             * Model has no fields of its own, and this reference starts as null.
             */
            public Model Model;
            public Integer Mesh = null;
        }

        public static class AnimateParam {
            public Double Animate = null;
        }

        public Content Content = null;
        public AnimateParam AnimateParam = null;
    }

    public static class VehicleModel {
        public static class License {
            public String TextureFile;
        }

        /* 车身材质 */
        public static class CarPaint {
            public Integer[] Ambient;
            public Integer[] Diffuse;
            public Integer[] Specular;
            public Integer Shiness;

            /**
             * Keeps the caller's arrays by reference, without copying them or checking their
             * lengths, so later changes to those arrays show here.
             */
            public CarPaint(Integer[] ambient,
                            Integer[] diffuse,
                            Integer[] specular,
                            Integer shiness) {
                Ambient = ambient;
                Diffuse = diffuse;
                Specular = specular;
                Shiness = shiness;
            }
        }

        public CarPaint CarPaint;
        public String ModelFile;
    }

    public static class OverlayParam {
        public String DefaultPage = null;
        public String ImagePath = null;
        public String OverlayPath = null;
    }

    public static class SingleViewParam {
        public Double[] Direction = null;
        public Double[] UpDirection = null;
        public Integer FOV = null;
        public Integer AngleBias = null;
        public Integer Pitch = null;
        public Boolean ZAlign = null;
        /**
         * Unlike the other view fields, which start as null, this one starts as false.
         */
        public Boolean BottomAlign = false;
        public Boolean Mirror = null;
        public Integer Camera = null;
    }

    public static class VehicleInfo {
        public Integer CarLength = null;
        public Integer CarWidth = null;
        public Integer FrontOverhang = null;
        public Integer FrontThread = null;
        public Integer MaxPulseNumber = 255;
        public Integer MaxSteerAngle = 540;
        public Integer MaxWheelAngle = 40;
        public Integer PulsePerRound = 32;
        public Integer RearOverhang = null;
        public Integer RearThread = null;
        public Integer WheelBase = null;
        public Integer WheelCycle3 = 5664;
    }
}
