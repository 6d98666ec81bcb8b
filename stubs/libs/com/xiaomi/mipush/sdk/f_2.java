// Stand-in for the Xiaomi push SDK's command result message (obfuscated com.xiaomi.mipush.sdk.f_2).
package com.xiaomi.mipush.sdk;

import java.util.List;

public class f_2 {
	private final String mCommand;
	private final List<String> mArguments;

	f_2(String command, List<String> arguments) {
		mCommand = command;
		mArguments = arguments;
	}

	/** getCommand */
	public String b() {
		return mCommand;
	}

	/** getCommandArguments */
	public List<String> c() {
		return mArguments;
	}

	@Override
	public String toString() {
		return "command={" + mCommand + "}, commandArguments={" + mArguments + "}";
	}
}
