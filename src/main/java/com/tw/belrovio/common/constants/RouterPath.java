/*
 * Router path strings: four top-level prefixes, with each nested interface deriving its PATH by
 * appending a segment to one of them.
 */
package com.tw.belrovio.common.constants;

public interface RouterPath {

    String HOME = "/chat_home";
    String DISCOVER = "/chat_discover";
    String CONTACT = "/chat_contact";
    String ME = "/chat_me";

    interface HomeFragment {
        String PATH = HOME + "/home";
    }

    interface DiscoverFragment {
        String PATH = DISCOVER + "/discover";
    }

    interface ContactFragment {
        String PATH = CONTACT + "/contact";
    }

    interface MeFragment {
        String PATH = ME + "/me";
    }

    interface PersonDetailActivity {
        /**
         * Shares the ME prefix with MeFragment; USER_INFO below is a plain string without the
         * prefix.
         */
        String PATH = ME + "/personalDetail";

        String USER_INFO = "userInfo";
    }

}
