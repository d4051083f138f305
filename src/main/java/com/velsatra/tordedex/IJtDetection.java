/*
 * Shared constants for the detection wrappers: algorithm configuration keys, warning counts, and
 * enums whose type field carries the integer code. Several enums use distinct single-bit values,
 * so a set of them fits in one int combined with |. JtDetectionManager and JtDetectionRear
 * implement this interface, which lets them use these names without qualification.
 */
package com.velsatra.tordedex;

/**
 * 智能检测算法接口
 * 
 */
public interface IJtDetection {
	/**
	 * 分心驾驶算法配置
	 */
	String ALGO_FSM = "ALGO_2.0_FSW";

	/**
	 * 开门预警算法配置
	 */
	String ALGO_DOW = "ALGO_2.0_DOW";

	/**
	 * 前向车碰撞报警算法配置
	 */
	String ALGO_FCW = "ALGO_2.0_FCW";

	/**
	 * BSD算法配置
	 */
	String ALGO_BSD = "ALGO_2.0_BSD";

	/**
	 * These are fixed numbers, independent of the enums below. Adding or removing an enum constant
	 * does not change them.
	 */
	int EVENT_ADAS_WARN_NUM = 7;
	int EVENT_DSM_WARN_NUM = 15;
	int EVENT_WARN_NUM = 26;


	/**
	 * BSD特有报警类型
	 */
	enum RearBsdSubType {
		/**
		 * Codes 0 to 3 equal the ordinals here. Because they are written out, reordering the
		 * declarations would not change the numbers.
		 */
		LEFT_PEOPLE(0),         /**  左侧有行人*/
		RIGHT_PEOPLE(1),        /**  右侧有行人*/
		LEFT_CAR(2),            /**  左后方有车*/
		RIGHT_CAR(3);           /**  右后方有车*/

		public final int type;

		RearBsdSubType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	/**
	 * 安全产品功能类别
	 */
	enum DetectFunctionType {
		/**
		 * Each value is one bit, so several functions pack into one int: ADAS plus DSM is 0x1 |
		 * 0x4 = 0x5.
		 */
		ADAS_FUNCTION_TYPE(0x00000001),             /** ADAS算法 */
		BSD_FUNCTION_TYPE(0x00000002),              /** 前置BSD算法 */
		DSM_FUNCTION_TYPE(0x00000004),              /** DSM算法 */
		SECOND_BSD_FUNCTION_TYPE(0x00000008),       /** 后置BSD算法 */

		BELT_FUNCTION_TYPE(0x00000010),             /** 安全带算法 */
		OVERBOARD_FUNCTION_TYPE(0x00000020);        /** 越界检测算法 */

		/**
		 * type is the code, not ordinal(): SECOND_BSD_FUNCTION_TYPE has ordinal 3 but type 8.
		 * Mapping an int back therefore needs a search over values(), not values()[n].
		 */
		public final int type;

		DetectFunctionType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	/**
	 * BSD_FUNCTION_TYPE 方位
	 */
	enum BsdCarPosType {
		BSD_CARPOS_LEFT(0),             /** 左侧来车 */
		BSD_CARPOS_RIGHT(1),            /** 右侧来车 */
		BSD_CARPOS_UP(2),               /** 上方来车 */
		BSD_CARPOS_DOWN(3);             /** 下方来车 */

		public final int type;

		BsdCarPosType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	/**
	 * 安全检测类型
	 */
	enum DetectChannelType {
		/**
		 * Single bits from 0x1 through 0x400, one per channel. A mask holds any mix of channels,
		 * tested with (mask & X.type) != 0.
		 */
		ADAS_DETECT_CHANNEL(0x00000001),                    /** ADAS报警 */
		BSD_DETECT_CHANNEL(0x00000002),                     /** 前置BSD报警 */
		DMS_DETECT_CHANNEL(0x00000004),                     /** 驾驶行为报警 */
		FRONT_FISHEYE_BSD_DETECT_CHANNEL(0x00000008),       /** 前置鱼眼BSD报警 */
		BELT_DETECT_CHANNEL(0x00000010),                    /** 安全带检测 */
		OVERBOARD_DETECT_CHANNEL(0x00000020),               /** 越界检测 */
		RIGHT_BSD_FRONT_DETECT_CHANNEL(0x00000040),         /** 右BSD报警 */
		REAR_FISHEYE_BSD_DETECT_CHANNEL(0x00000080),        /** 后置鱼眼BSD报警*/
		LEFT_BSD_FRONT_DETECT_CHANNEL(0x00000100),          /** 左BSD报警 */
		RIGHT_FISHEYE_BSD_DETECT_CHANNEL(0x00000200),       /** 右鱼眼BSD报警*/
		LEFT_FISHEYE_BSD_DETECT_CHANNEL(0x00000400);        /** 左鱼眼BSD报警*/

		public final int type;

		DetectChannelType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	/**
	 * 报警事件类型（位掩码）
	 */
	enum ObjectEventType {
		/**
		 * Every value after EVENT_NONE is a distinct single bit, up to 0x08000000, so several
		 * events fit in one int. EVENT_NONE is 0 and cannot be detected with &; compare the whole
		 * mask to 0 instead.
		 */
		EVENT_NONE(0),
		EVENT_LDW_LEFT(1),                      /* 偏离左车道线 */
		EVENT_LDW_RIGHT(2),                     /* 偏离右车道线 */
		EVENT_FCW(4),                           /* 前向碰撞报警事件 */
		EVENT_PCW(8),                           /* 行人碰撞报警事件 */
		EVENT_HMW(16),                          /* 前向车距过近 */
		EVENT_CROSS_WALK(32),                   /* 违规预警 */
		EVENT_BLIND(64),                        /* 左右盲区 */
		EVENT_SMOKE(128),                       /* 抽烟 */
		EVENT_CALL(256),                        /* 打电话 */
		EVENT_YAWN(512),                        /* 打哈欠 */
		EVENT_NO_ALIGNMENT(1024),               /* 注意力不集中 */
		EVENT_CAMERA_SHIELD(2048),              /* 镜头遮挡 */
		EVENT_ABNORMAL_IDENTITY(0x00001000),    /* 身份异常 */
		EVENT_ABSENT_DRIVER(0x00002000),        /* 驾驶员不在座位上 */
		EVENT_EYES_MASKED(0x00004000),          /* 眼睛被遮住 */
		EVENT_MOUTH_MASKED(0x00008000),         /* 嘴巴被遮住 */
		EVENT_EYE_CLOSING(0x00010000),          /* 闭眼 */

		EVENT_SWINGING_LEFT(0x00020000),        /* 头向左侧摆 */
		EVENT_SWINGING_RIGHT(0x00040000),       /* 头向右侧摆 */
		EVENT_HEAD_UP(0x00080000),              /* 抬头 */
		EVENT_HEAD_DOWN(0x00100000),            /* 低头 */
		EVENT_UFCW(0x00200000),                 /* 仅前向车碰撞报警 */
		EVENT_FOLLOW_FRONT(0x00400000),         /* 跟车报警 */
		EVENT_ABNORMAL_BELT(0x00800000),        /* 未系安全带 */
		EVENT_ABNORMAL_HAND(0x01000000),        /* 双手脱离方向盘 */
		EVENT_ABNORMAL_PHONE(0x02000000),       /* 看手机 */
		EVENT_ABNORMAL_OVERBOARD(0x04000000),   /* 探头出窗外 */
		EVENT_ABNORMAL_SOLIDLINECHANGE(0x08000000); /* 违规变道 */

		public final int type;

		ObjectEventType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	/**
	 * 检测类型
	 */
	enum ObjectDetectType {
		/**
		 * Here type equals ordinal(), from 0 to 7, with NONE_TYPE as 0.
		 */
		NONE_TYPE(0),
		PEDESTRIAN_TYPE(1),
		CAR_TYPE(2),
		BUS_TYPE(3),
		TRUCK_TYPE(4),
		MIDBUS_TYPE(5),
		MOTO_TYPE(6),
		NOMOTO_TYPE(7);

		public final int type;

		ObjectDetectType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	/*
	 * 相机类型
	 */
	enum AdasCameraType {
		/**
		 * Codes 0 to 5 follow declaration order, the same as the ordinals.
		 */
		Camera_Front(0), 	        /** 前视 */
		Camera_Right(1),            /** 右视 */
		Camera_Rear(2),             /** 后视 */
		Camera_Left(3),             /** 左视 */
		Camera_Rear_Right(4),       /** 后右视  */
		Camera_Rear_Left(5);        /** 后左视  */

		public final int type;

		AdasCameraType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	/**
	 * 车道线类型
	 */
	enum LaneType {
		/**
		 * OTHER_LINE takes 0; the specific line types take 1 to 4.
		 */
		OTHER_LINE(0),
		WHITE_SOLID_LINE(1),
		YELLOW_SOLID_LINE(2),
		DOUBLE_YELLOW_LINE(3),
		DOUBLE_WHITE_LINE(4);

		public final int type;

		LaneType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}
}
