#!/usr/bin/env python3
"""Stand-in for the app's configuration server (https://config-host.example/ads/app/id4.php), not the
real one: serves stubs/id4.json, or the file given, over HTTPS on this machine.
Usage: config_server.py CERT.pem KEY.pem [JSON_FILE] [PORT]"""
import http.server, os, ssl, sys

cert, key = sys.argv[1], sys.argv[2]
body_file = sys.argv[3] if len(sys.argv) > 3 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "id4.json")
port = int(sys.argv[4]) if len(sys.argv) > 4 else 443


class Handler(http.server.BaseHTTPRequestHandler):
    def do_GET(self):
        if self.path.split("?")[0] != "/ads/app/id4.php":
            self.send_error(404)
            return
        with open(body_file, "rb") as f:
            body = f.read()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


server = http.server.HTTPServer(("127.0.0.1", port), Handler)
context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
context.load_cert_chain(cert, key)
server.socket = context.wrap_socket(server.socket, server_side=True)
server.serve_forever()
