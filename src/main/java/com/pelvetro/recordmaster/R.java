package com.pelvetro.recordmaster;

public final class R {

    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int black = 0x7f020002;
        public static int ic_launcher_main_background = 0x7f020005;
        public static int purple_200 = 0x7f020008;
        public static int purple_500 = 0x7f020009;
        public static int purple_700 = 0x7f02000a;
        public static int teal_200 = 0x7f02000b;
        public static int teal_700 = 0x7f02000c;
        public static int white = 0x7f02000f;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int arrow_back_24px = 0x7f040001;
        public static int arrow_drop_down_24px = 0x7f040002;
        public static int arrow_drop_up_24px = 0x7f040003;
        public static int check = 0x7f040004;
        public static int close_24px = 0x7f040005;
        public static int create_new_folder_24px = 0x7f040006;
        public static int delete_24px = 0x7f040007;
        public static int delete_forever_24px = 0x7f040008;
        public static int drive_file_move_24px = 0x7f040009;
        public static int edit_24px = 0x7f04000a;
        public static int fiber_manual_record_24px = 0x7f04000b;
        public static int folder_24px = 0x7f04000c;
        public static int folder_delete_24px = 0x7f04000d;
        public static int folder_delete_outlined_24px = 0x7f04000e;
        public static int folder_outlined_24px = 0x7f04000f;
        public static int forward_10_24px = 0x7f040010;
        public static int graphic_eq_24px = 0x7f040011;
        public static int home_24px = 0x7f040012;
        public static int home_outlined_24px = 0x7f040013;
        public static int ic_launcher_background = 0x7f04001a;
        public static int ic_launcher_foreground = 0x7f04001b;
        public static int info_24px = 0x7f04001c;
        public static int main_app_icon = 0x7f04001d;
        public static int menu_24px = 0x7f04001e;
        public static int more_vert_24px = 0x7f04001f;
        public static int pause_24px = 0x7f04002d;
        public static int play_arrow_24px = 0x7f04002e;
        public static int replay_5_24px = 0x7f04002f;
        public static int restore_from_trash_24px = 0x7f040030;
        public static int screen_record_24px = 0x7f040031;
        public static int search_24px = 0x7f040032;
        public static int settings_24px = 0x7f040033;
        public static int share_24px = 0x7f040034;
        public static int stop_24px = 0x7f040035;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_main = 0x7f080001;
        public static int ic_launcher_main_foreground = 0x7f080002;
        public static int ic_launcher_main_round = 0x7f080003;
        public static int ic_launcher_round = 0x7f080004;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 0x7f090003;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_RecordMaster = 0x7f0a0009;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 0x7f0c0000;
        public static int data_extraction_rules = 0x7f0c0001;
        public static int file_paths = 0x7f0c0002;
    }
}
