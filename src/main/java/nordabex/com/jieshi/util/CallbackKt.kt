package nordabex.com.jieshi.util
