/*
 * Empty class with no members or behavior.
 */
package utils;

public class GreenDaoManager {
}
