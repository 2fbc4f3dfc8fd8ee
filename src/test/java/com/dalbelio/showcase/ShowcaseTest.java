package com.dalbelio.showcase;

import com.dalbelio.DeviceTestBase;

import org.junit.Test;

public class ShowcaseTest extends DeviceTestBase {
	@Test
	public void noticeThenSignInOpensTheAppWhichStaysListedUntilRemoved() throws Exception {
		// As RootActivity opens it in a showcase build, with the provider's notice.
		start("--activity", "ShowcaseActivity", "--extra", "title=Welcome", "--extra", "message=Sign in to preview.",
				"--extra", "ok_button=Learn more", "--extra", "cancel_button=Close", "--extra", "link=https://example.com/help");
		assertShows("dialog: Welcome / Sign in to preview. / [Learn more] / [Close]");
		send("tap Learn more");
		assertShows("outside: VIEW https://example.com/help");

		send("type showcase_code BEAN2024");
		send("type showcase_id owner");
		send("type showcase_password latte");
		send("tap Sign in");
		assertShows("dialog: Showcase / Wrong ID or password. / [OK]");
		send("tap OK");
		send("type showcase_password roastery");
		send("tap Sign in");
		assertShows("== TableActivity — Little Bean Table");

		send("back");
		assertShows("== ShowcaseActivity", "Saved apps\n  Little Bean Table\n  [Remove]");
		send("tap Remove");
		assertHides("Saved apps", "Little Bean Table");
	}
}
