#!/bin/sh
# Stand-in backend's self-signed certificate: creates target/backend.p12 (password changeit) if missing.
# The same file serves as the server keystore (-Dbackend.keystore) and the client trust store (-Djavax.net.ssl.trustStore).
cd "$(dirname "$0")/.." || exit 1
[ -f target/backend.p12 ] && exit 0
mkdir -p target
SAN=dns:localhost
for h in yisdk-api api pay collect h5api log yxfile game cdn gm; do SAN="$SAN,dns:$h.sdksite.com"; done
exec keytool -J-Dkeystore.pkcs12.certProtectionAlgorithm=NONE -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=sdksite.com \
  -ext "san=$SAN" -storetype PKCS12 -keystore target/backend.p12 -storepass changeit -keypass changeit -noprompt
