/*
 * Carries one infrared key event: a key code, key type, state and int value, all set together by
 * the constructor and changeable afterwards. value2 has no accessor, and the constructor leaves it
 * at 0.
 */
package com.velsatra.sdk.canbus.beans.event;

public class IRKeyEvent {

		public int value2;
		public byte keycode;
		public byte keytype;
		public byte state;
        public int value;
		public byte getKeycode() {
			return keycode;
		}
		public byte getKeytype() {
			return keytype;
		}
		public byte getState() {
			return state;
		}
		
        public int getValue() {
            return value;
        }
        
		public void setKeycode(byte keycode) {
			this.keycode = keycode;
		}

		public void setKeytype(byte keytype) {
			this.keytype = keytype;
		}

		public void setState(byte state) {
			this.state = state;
		}

		public void setValue(int value) {
            this.value = value;
        }
		
		
		/**
		 * The parameter order is keycode, state, value, keytype, which differs from the field
		 * order, so positional byte arguments must follow it.
		 */
		public IRKeyEvent(byte keycode, byte state ,int value, byte keytype){
			this.keycode = keycode;
			this.state = state;
			this.value = value;
			this.keytype = keytype;
		}	
}
