// Stands in for the Bmob SDK's update check answer, which the app does not read.
package cn.bmob.v3.update;

public class UpdateResponse {
}
