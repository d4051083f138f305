/*
 * Extends BaseManager with five empty nested classes; the constructor makes up to five connect
 * attempts through waitForService.
 */
package com.jalvivo.halservice.radio;

import com.jalvivo.halservice.BaseManager;

public final class RadioManager extends BaseManager
	{
		public static final class RadioStatus{
		};

		public static final class FreqInfo{
		};

		public static final class RDSInfo{
		};

		public static final class RadioSwitch{
		};

		public static final class FreqListItem{
		}

		
		public RadioManager()
		{
			waitForService();
		}
    }
