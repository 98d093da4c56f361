/*
 * Builds a greeting text from a person's name and age.
 */
package com.example.service;

public interface GreetingService {

	String greet(String name, int age);
}
