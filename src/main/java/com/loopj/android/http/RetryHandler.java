/*
 * Decides whether Apache HttpClient should retry a request that failed with an IOException. It
 * checks, in order, the attempt count against the limit, then the exception's class against two
 * static sets shared by every handler, then that the context holds a request, and, if the request
 * was already sent, its method. A retry blocks the calling thread for the delay first, and a
 * refusal prints the stack trace.
 */
package com.loopj.android.http;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashSet;

import javax.net.ssl.SSLException;

import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

class RetryHandler implements HttpRequestRetryHandler {
	private final int maxRetries;//最大尝试次数
	
	private final int retryDelayMillis;//每次尝试间隔时间

	/**
	 * Static, so additions through the package methods below change the decision of every handler.
	 */
	private static final HashSet<Class<?>> retriableExceptions = new HashSet<Class<?>>();

	private static final HashSet<Class<?>> nonRetriableExceptions = new HashSet<Class<?>>();

	/**
	 * Simple constructor
	 * 
	 * @param maxRetries maximum number of allowed retries
	 * @param retryDelayMillis delay between retries
	 */
	public RetryHandler(int maxRetries, int retryDelayMillis) {
		this.maxRetries= maxRetries;
		this.retryDelayMillis = retryDelayMillis;
	}
	
	/**
	 * recoverable的exception
	 */
	static {
		// 重试可执行性的IO exceptions
		retriableExceptions.add(NoHttpResponseException.class);
		retriableExceptions.add(UnknownHostException.class);
		retriableExceptions.add(SocketException.class);

		// 重试不可执行性的IO exceptions
		nonRetriableExceptions.add(InterruptedIOException.class); // timeout
		nonRetriableExceptions.add(SSLException.class); // SSL handshake exception
	}

	@Override
	public boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {
		//是否可以继续重试
		boolean retry = true;
		//context中有一个"http.request_sent"属性，表明请求已经发送
		Boolean b = (Boolean) context.getAttribute("http.request_sent");
		//请求是否已发送
		boolean sent = (b != null && b.booleanValue());
		//如果超出最大尝试数，停止重试
		if (executionCount > maxRetries) {
			// With maxRetries 5, execution counts 1 to 5 may retry and count 6 stops.
			retry = false; 
		//不匹配Recoverable Exception列表而匹配UnRecoverable Exception列表，则停止重试
		} else if (!isInstanceOfAny(retriableExceptions, exception)
				&& isInstanceOfAny(nonRetriableExceptions, exception)) {
			// An exception matching both sets, or neither, is still retried; only one matching
			// just the non-retriable set stops here.
			retry = false; 
		}
		//没有可重试的请求对象，则不重试
		if (retry && ((HttpUriRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST) 
				== null)) {
			return false;
		}
		//请求已发送时，只重试幂等的请求
		if (retry && sent) {
			String method = ((HttpUriRequest) context.getAttribute(
					ExecutionContext.HTTP_REQUEST)).getMethod();
			// Once sent, POST and any method not listed here are never retried.
			retry = "GET".equals(method) || "HEAD".equals(method)
					|| "PUT".equals(method) || "DELETE".equals(method)
					|| "OPTIONS".equals(method) || "TRACE".equals(method);
		}
		if (retry) {
			//等待一段时间，继续重试
			SystemClock.sleep(retryDelayMillis);
		} else {
			//仅仅记录异常
			exception.printStackTrace();
		}
		return retry;
	}

	static void addRetriableException(Class<?> classType) {
		retriableExceptions.add(classType);
	}

	static void addNonRetriableException(Class<?> classType) {
		nonRetriableExceptions.add(classType);
	}

	protected boolean isInstanceOfAny(HashSet<Class<?>> set, 
			Throwable throwable) {
		for (Class<?> type: set) {
			// isInstance also matches subclasses, so a ConnectException counts as a
			// SocketException.
			if (type.isInstance(throwable)) {
				return true;
			}
		}
		return false;
	}

}
