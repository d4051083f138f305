/*
 * Holds the constants for the MCU serial link and its frame format: serial device and baud
 * settings, the byte position of each header field, the function IDs and sub IDs a frame carries,
 * and small value sets for states, lights, keys, machine commands and replies. ProtocolMaker uses
 * the FRAME indexes to lay out a frame as header bytes 0 to 9, then the payload from byte 10, then
 * two CRC bytes and the tail byte. A command is named by its function ID at byte 8 together with a
 * sub ID at byte 9, taken from the matching SID group.
 */
package com.velsatra.sdk.canbus.protocol;

public final class ProtocolDefine {

    /**
     * Serial settings for the link to the MCU; the baud values are choices, and nothing in this
     * interface picks one.
     */
    public interface UartConstant {
        /**
         * Serial device name without its index; the avm.uart.name setting points it elsewhere.
         */
        String UART_NAME = System.getProperty("avm.uart.name", "/dev/ttyS");
        int Baudrate_115200 = 115200;
        int Baudrate_19200 = 19200;
        int Baudrate_9600 = 9600;
        int Baudrate_38400 = 38400;
        /**
         * Device index for the MCU port, which UART_NAME leaves off.
         */
        int UART_PORT_MCU = 8;
    }

    /**
     * Frame markers, addresses and layout. The markers are byte casts, so 0xfc is stored as -4;
     * compare them with bytes read from a frame, because the int literal 0xfc never equals a byte.
     */
    public class FRAME {
        public static final byte FRAME_MC_HEAD = (byte)0xfc;
        public static final byte FRAME_MC_TAIL = (byte)0x2d;

        public static final byte COMMINUCAITON_TAR_ADDR		= 0x02;
        public static final byte COMMINUCATION_SRC_ADDR		= 0x01;
        public static final byte COMMINUCATION_BROADCAST_ADDR	= (byte)0xff;

        /**
         * Byte offsets of the header fields. The two length bytes are followed by their bitwise
         * complements at 3 and 4, which lets a receiver cross-check the length. The package ID at
         * 7 comes before the function and sub IDs at 8 and 9.
         */
        public static final int FRAME_MC_HEAD_INDEX = 0;
        public static final int FRAME_MC_LEN_H_INDEX	= 1;
        public static final int FRAME_MC_LEN_L_INDEX	= 2;
        public static final int FRAME_MC_NOTLEN_H_INDEX	= 3;
        public static final int FRAME_MC_NOTLEN_L_INDEX	= 4;
        public static final int FRAME_MC_SRCADDR_INDEX	= 5;
        public static final int FRAME_MC_TAGADDR_INDEX	= 6;
        public static final int FRAME_MC_PKGID_INDEX	= 7;
        public static final int FRAME_MC_FID_INDEX	= 8;
        public static final int FRAME_MC_SID_INDEX	= 9;

        /**
         * Payload start offset, equal to the ten header bytes at indexes 0 to 9.
         */
        public static final int FRAME_MC_LENGTH_FDATA_HEAD 		= 10;
        /**
         * Counts header bytes 0 to 7, which come before the function and sub IDs.
         */
        public static final int FRAME_MC_lENGTH_HEAD				= 8;
        /**
         * Trailer size: CRC high byte, CRC low byte and the tail marker.
         */
        public static final int FRAME_MC_lENGTH_TAIL					= 3;

        public static final int FRAME_MC_lENGTH 					= 2048;

        public static final int FRAME_MC_LENGTH_CACHE_MCUUART		= 1536;
        public static final int FRAME_MC_LENGTH_READ_HEAD			= 3;


        /**
         * Eleven bytes. ProtocolMaker adds 2 more, so a frame with no payload is 13 bytes: 10
         * header bytes plus the 3-byte trailer.
         */
        public static final int MIN_PACKAGE_LENGTH  =(FRAME_MC_LENGTH_FDATA_HEAD+1);

        public static final int TIMERS_MC_MAX 			= 3;
    }

    /**
     * Function IDs written at FRAME_MC_FID_INDEX. Every value here is 0x80 or higher, so each is a
     * negative byte and must be compared as a byte.
     */
    public class FID {
        public static final byte FID_CAN_CONF		=	(byte)0x94;
        public static final byte FID_CAN_DATA		=	(byte)0xA4;
        public static final byte FID_HEART_BEAT		=	(byte)0xA3;
        public static final byte FID_MACHINE_CONF	=	(byte)0xA5;
        public static final byte FID_UPGRADE			=	(byte)0xA2;
        public static final byte FID_VERSION			=	(byte)0xA1;
        public static final byte FID_CAR_IR			=	(byte)0xA0;
        public static final byte FID_DEFAULT_CMD	=	(byte)0xff;
    }

    /**
     * Sub IDs written at FRAME_MC_SID_INDEX, grouped by the function ID they go with. Values
     * repeat across groups (0x01 appears in HEARBEAT, UPGRADE, VESION and IR), so a sub ID only
     * names a command together with its function ID.
     */
    public class SID {
        /**
         * Sub IDs for FID_CAN_CONF. They are not in declaration order and skip numbers (0x11 is
         * absent), so do not treat them as a continuous range.
         */
        public class CANCONF {
            public static final byte S_MC_CAN_CONF_TYPE			=	(byte)0x01;
            public static final byte S_MC_CAN_SPEED					=	(byte)0x02;
            public static final byte S_MC_CAN_ENGINE				=	(byte)0x03;
            public static final byte S_MC_CAN_IGNITION			=	(byte)0x04;
            public static final byte S_MC_CAN_GEAR					=	(byte)0x05;
            public static final byte S_MC_CAN_TURNSIGNAL		=	(byte)0x06;
            public static final byte S_MC_CAN_CAVEAT				=	(byte)0x07;
            public static final byte S_MC_CAN_ANGLE				=	(byte)0x09;
            public static final byte S_MC_CAN_LIGHT					=	(byte)0x08;
            public static final byte S_MC_CAN_COMPATIBLE		=	(byte)0x0A;
            public static final byte S_MC_CAN_BRAKE					=	(byte)0x0B;
            public static final byte S_MC_CAN_SWHEEL				=	(byte)0x0C;
            public static final byte S_MC_CAN_DATE					=	(byte)0x0D;
            public static final byte S_MC_CAN_TIMER					=	(byte)0x0E;
            public static final byte S_MC_CAN_VSCOMPATIBLE	=	(byte)0x0F;
            public static final byte S_MC_CAN_ENTER					=	(byte)0x10;
            public static final byte S_MC_CAN_AIRFORMAT			=	(byte)0xB1;
            public static final byte S_MC_CAN_ALARM					=	(byte)0x13;
            public static final byte S_MC_CAN_TIRE_PRESSURE	=	(byte)0x12;
            public static final byte S_MC_CAN_RADAR_FRONT		=	(byte)0x14;
            public static final byte S_MC_CAN_RADAR_REAR		=	(byte)0x15;
            public static final byte S_MC_CAN_DEVICE					=	(byte)0x31;
            public static final byte S_MC_CAN_ERROR					=	(byte)0x7F;
            public static final byte S_MC_CAN_CONFIRM				=	(byte)0x40;
            public static final byte S_MC_CAN_WIDGET				=	(byte)0xB0;
            public static final byte S_MC_CAN_ESC						=	(byte)0x60;
            public static final byte S_MC_CAN_ROTARY_KEY		=	(byte)0x16;
            public static final byte S_MC_CAN_WHELL_PULSE		=	(byte)0x17;
            public static final byte S_MC_CAN_P_KEY					=	(byte)0x1A;
            public static final byte S_MC_CAN_VEHICLE_KEY		=	(byte)0x18;
            public static final byte S_MC_CAN_ASVERSION			=	(byte)0xBF;
            public static final byte S_MC_CAN_CAR_SCREEN		=	(byte)0x19;
            public static final byte S_MC_CAN_ODOMETER			=	(byte)0x1B;
            public static final byte S_MC_CAN_RADAR_CENTER_LEFT = (byte)0x1C;
            public static final byte S_MC_CAN_RADAR_CENTER_RIGHT = (byte)0x1D;
            public static final byte S_MC_CAN_RADAR_DIR = (byte)0x1E;


            /**
             * Declared as int, and equal to S_MC_CAN_P_KEY (0x1A).
             */
            public static final int CAN_CMD_MAX	= 0x1A;
        }

        public class HEARBEAT{
            public static final byte SID_HEART_BEAT				=	(byte)0x01;
        }
        public class UPGRADE {
            public static final byte SID_UPGRADE_MCU_MASTER				=	(byte)0x01;
            public static final byte SID_UPGRADE_MCU_SUB				=	(byte)0x02;
        }
        public class VESION {
            public static final byte SID_GET_VERSOIN_INFO				=	(byte)0x01;

            /**
             * HwIndex, LoaderIndex and AppIndex are spaced 4 apart, which matches AppLen.
             */
            public class param {
                public static final byte LoaderIndex			= 7;
                public static final byte HwIndex				= 3;
                public static final byte AppIndex				= 11;
                public static final byte AppLen				= 4;
            }

        }
        public class CANDATA{
            public static final byte SID_REPORT_CARKNOB				=	(byte)0x02;
            public static final byte SID_REPORT_TOUCH				    =	(byte)0x03;
            public static final byte SID_REPORT_TOUCH_MULT			=	(byte)0x04;
            public static final byte SID_REPORT_CAN_DATA			=	(byte)0x06;
        }
        /**
         * Sub IDs for FID_CAR_IR.
         */
        public class IR {
            public static final byte SID_IR_POWER_EVENT				=	(byte)0x01;
            public static final byte SID_ACC_EVENT				            =	(byte)0x02;
            public static final byte SID_GSENSOR_EVENT					=	(byte)0x03;
            public static final byte SID_TURN_LIGHT_EVENT				=	(byte)0x04;
            public static final byte SID_REAR_GEAR_EVENT				=	(byte)0x05;
            public static final byte SID_SWITCH_CAMERA                  = (byte)   0x06;



            public static final byte S_MC_SLEEP							= (byte)0x08;
            public static final byte S_MC_SET_LOW_POWER_VALUE 			= (byte)0x07;
            public static final byte S_MC_SET_TIMESTAMP 				= (byte)0x0b;
            public static final byte S_MC_GET_TIMESTAMP 				= (byte)0x0c;
            public static final byte S_MC_LIGHTS_TYPE 					= (byte)0x0d;
            public static final byte S_MC_APP_ENCRYPTION 				= (byte)0x0e;
            /**
             * S_MC_EXCEPTION and S_MC_UNUSUAL both equal 0x0F, so a frame cannot tell them apart,
             * and they cannot both be case labels in one switch.
             */
            public static final byte S_MC_EXCEPTION 					= (byte)0x0F;
            public static final byte S_MC_UNUSUAL 						= (byte)0x0F;
            public static final byte S_MC_KEY_P 						= (byte)0x11;
            public static final byte S_MC_DOOR_STATE 					= (byte)0x12;


        }

    }

    public class State {
        public static final byte OFF				= 0;
        public static final byte ON		        = 1;
    }

    /**
     * Light selectors are numbered from 1; 0 is not defined here.
     */
    public class CarLightType {
        public static final byte LEFT				= 1;
        public static final byte RIGHT		        = 2;
        public static final byte WARN		        = 3;
    }

    public class KeyType {
        public static final byte T_MC_CODE_SHORT            = 0x01;
        public static final byte T_MC_CODE_LONG_DOWN        = 0x02;
        public static final byte T_MC_CODE_LONG_UP          = 0x03;
        public static final byte T_MC_CODE_LARGE_SCREEN_MACHINE             =0x04;
        public static final byte T_MC_CODE_VOICE_CLOSED          = 0x05;
        public static final byte T_MC_CODE_VOICE_OPEN         = 0x06;
    }

    public class MachineCommConstant {
        public static final byte S_MC_MACHINE_SWITCH                    = 0x01;
        public static final byte S_MC_MACHINE_TANDEM                = 0x02;
        public static final byte S_MC_QUERY_MACHINE_SWITCH                    = 0x03;
    }

    /**
     * Reply result codes: success is 1 and failed is 0, the same values as State.ON and State.OFF.
     */
    public class respond {

        public class result {

            public static final byte success				= 1;
            public static final byte failed		        = 0;
        }
    }

}
