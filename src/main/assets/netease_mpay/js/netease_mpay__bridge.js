/* The page's bridge to the SDK: window.NeteaseMpay.<method>(arg) reaches the web view's chrome
   client as an alert of {"method": ..., "arg1": ...}. The SDK puts its version in place of
   sdk-version-template when it injects this file. */
(function () {
    if (window.NeteaseMpay) {
        return;
    }
    function call(method, arg1) {
        var command = {method: method};
        if (arg1 !== undefined && arg1 !== null) {
            command.arg1 = String(arg1);
        }
        window.alert(JSON.stringify(command));
    }
    window.NeteaseMpay = {
        version: "sdk-version-template",
        onMobileChanged: function (mobile) { call("onMobileChanged", mobile); },
        onWindowClose: function () { call("onWindowClose"); },
        call: call
    };
})();
