/*
 * Turns any exception into a Packet.IdSourceError holding its class name, message, full printed
 * stack trace and, for ConnectorException, its arguments.
 */
package com.ixvifen.bcidaas.cloudbridge.icf.util;

import com.ixvifen.bcidaas.bridge.api.Packet;
import com.ixvifen.icf.framework.common.exceptions.ConnectorException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

/**
 * IdSource错误工具类
 *
 */
public class IdSourceErrorUtil {

	/**
	 * 根据异常对象构造IdSourceError错误对象
	 */
	public static Packet.IdSourceError buildIdSourceError(Exception e) {
		StringWriter stringWriter = new StringWriter();
		// Writing the stack trace into a StringWriter captures it as text, causes included,
		// instead of sending it to a console.
		PrintWriter printWriter = new PrintWriter(stringWriter);
		e.printStackTrace(printWriter);
		printWriter.flush();
		printWriter.close();
		String stackTrace = stringWriter.toString();
		Packet.IdSourceError.Builder builder = Packet.IdSourceError.newBuilder().setExceptionClassName(e.getClass().getName())
				.setMessage(e.getMessage() == null ? "" : e.getMessage()).setStackTrace(stackTrace);
		if (e instanceof ConnectorException) {
			String[] args = ((ConnectorException) e).getArgs();
			// ConnectorException arguments are added only when the array is non-null; other
			// exception types carry no args.
			if (args != null) {
				builder.addAllArgs(Arrays.asList(args));
			}
		}

		return builder.build();
	}
}
