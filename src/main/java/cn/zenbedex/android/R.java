package cn.zenbedex.android;

public final class R {
	private R() {
	}
	public static final class anim {
		public static final int td_dialog_enter = 0x7f010028;
		public static final int td_dialog_exit = 0x7f010029;
		private anim() {
		}
	}
	public static final class drawable {
		public static final int td_loading = 0x7f070238;
		private drawable() {
		}
	}
	public static final class id {
		public static final int img = 0x7f08016b;
		private id() {
		}
	}
	public static final class layout {
		public static final int td_simpledialog = 0x7f0b0167;
		private layout() {
		}
	}
	public static final class style {
		public static final int td_dialog_animation = 0x7f100301;
		public static final int td_dialog_style = 0x7f100302;
		private style() {
		}
	}
}
