/*
 * Joins name and age, so Ann and 30 give "Hello Ann, you are 30".
 */
package com.example.service;

public class GreetingServiceImpl implements GreetingService {

	@Override
	public String greet(String name, int age) {
		return "Hello " + name + ", you are " + age;
	}
}
